package com.torsazo.assistant.iot;

import static com.torsazo.assistant.iot.IotTestSupport.back;
import static com.torsazo.assistant.iot.IotTestSupport.count;
import static com.torsazo.assistant.iot.IotTestSupport.open;
import static com.torsazo.assistant.iot.IotTestSupport.pageFromMain;
import static com.torsazo.assistant.iot.IotTestSupport.row;
import static com.torsazo.assistant.iot.IotTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torsazo.assistant.Injection;
import com.torsazo.assistant.R;
import com.torsazo.assistant.data.DataManager;
import com.torsazo.assistant.data.network.model.ExecuteSceneBody;
import com.torsazo.assistant.data.network.model.ScenariosItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Scenes: a new user's empty list gets the first two templates; a third is added from the
 * templates; a scene gets an action and a delay, is reordered, edited, has an action deleted, is
 * executed and deleted, each change kept by the server. The scene screen opens as the app opens it
 * from a web page's jsbridge link, after the app's start with a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenesTest {

    private static List<ScenariosItem> scenes(String token) {
        return Injection.providerDataManager().getUsersetScene(token).toBlocking().single()
                .getData().getScenarios();
    }

    @Test
    public void emptyListGetsTwoTemplatesThenOneIsAdded() {
        String token = IotTestSupport.newUser();
        SceneManagerActivity manager = open(SceneManagerActivity.class, pageFromMain("iot-scene"));
        RecyclerView list = manager.findViewById(R.id.list);
        waitFor("two template scenes", () -> count(list) == 2);
        assertEquals(2, scenes(token).size());

        manager.findViewById(R.id.add).performClick();
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.add_scene).performClick();
        Intent addIntent = shadowOf(manager).getNextStartedActivity();
        AddSceneActivity add = open(AddSceneActivity.class, addIntent);
        RecyclerView templates = add.findViewById(R.id.list);
        waitFor("templates not yet added", () -> count(templates) == 1);
        row(templates, 0).performClick();
        back(add);
        shadowOf(manager).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        waitFor("added scene", () -> count(list) == 3);
        assertEquals(3, scenes(token).size());
    }

    @Test
    public void sceneIsEditedExecutedAndDeleted() throws Exception {
        String token = IotTestSupport.newUser();
        DataManager data = Injection.providerDataManager();
        assertTrue(data.syncDevice(token, "vendor-one").toBlocking().single().isSuccess());
        SceneManagerActivity manager = open(SceneManagerActivity.class, pageFromMain("iot-scene"));
        RecyclerView sceneList = manager.findViewById(R.id.list);
        waitFor("scenes", () -> count(sceneList) == 2);

        row(sceneList, 0).performClick();
        Intent infoIntent = shadowOf(manager).getNextStartedActivity();
        SceneInfoActivity info = open(SceneInfoActivity.class, infoIntent);
        int id = ((ScenariosItem) infoIntent.getSerializableExtra("extra_params_scene_info")).scenarioId;
        RecyclerView actions = info.findViewById(R.id.list);

        // Add an action: pick a device, then "turn on".
        info.findViewById(R.id.add_action).performClick();
        Intent selectIntent = shadowOf(info).getNextStartedActivity();
        SelectDeviceActivity select = open(SelectDeviceActivity.class, selectIntent);
        RecyclerView devices = select.findViewById(R.id.list);
        waitFor("devices", () -> count(devices) == 2);
        row(devices, 0).performClick();
        Intent actionIntent = shadowOf(select).getNextStartedActivity();
        SelectActionActivity action = open(SelectActionActivity.class, actionIntent);
        row(action.findViewById(R.id.list), 0).performClick();
        back(action);
        shadowOf(select).receiveResult(actionIntent, Activity.RESULT_OK, shadowOf(action).getResultIntent());
        back(select);
        shadowOf(info).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        waitFor("action saved", () -> actionsOf(token, id).size() == 1);
        assertEquals("turn_on", actionsOf(token, id).get(0).cfg.action);

        // Add a delay of 1 min 30 s.
        info.findViewById(R.id.add_delay).performClick();
        IotTestSupport.laidOut(actions);
        SceneInfoActivity.TimePickerFragment picker = (SceneInfoActivity.TimePickerFragment)
                info.getSupportFragmentManager().findFragmentByTag("timePicker");
        set(picker, "mHourValue", 1);
        set(picker, "mMinuteValue", 30);
        picker.mFinish.performClick();
        waitFor("delay saved", () -> actionsOf(token, id).size() == 2);
        assertEquals(90, actionsOf(token, id).get(1).cfg.delay);

        // Drag the delay above the device action.
        ItemTouchHelper helper = (ItemTouchHelper) get(info, "mItemTouchHelper");
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) get(helper, "mCallback");
        IotTestSupport.laidOut(actions);
        callback.onMove(actions, actions.findViewHolderForAdapterPosition(1),
                actions.findViewHolderForAdapterPosition(0));
        waitFor("reordered", () -> actionsOf(token, id).get(0).cfg.delay == 90);

        // Edit the device action to "turn off", then delete it.
        row(actions, 1).performClick();
        Intent editIntent = shadowOf(info).getNextStartedActivity();
        EditActionActivity edit = open(EditActionActivity.class, editIntent);
        row(edit.findViewById(R.id.list), 1).performClick();
        back(edit);
        shadowOf(info).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitFor("edited", () -> "turn_off".equals(actionsOf(token, id).get(1).cfg.action));

        row(actions, 1).performClick();
        editIntent = shadowOf(info).getNextStartedActivity();
        edit = open(EditActionActivity.class, editIntent);
        edit.findViewById(R.id.delete).performClick();
        back(edit);
        shadowOf(info).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitFor("action deleted", () -> actionsOf(token, id).size() == 1);

        // Execute it, then delete the scene.
        ExecuteSceneBody body = new ExecuteSceneBody();
        body.token = token;
        body.scenarioId = id;
        assertTrue(data.executeScene(body).toBlocking().single().isSuccess());

        info.findViewById(R.id.delete).performClick();
        waitFor("scene deleted", () -> scenes(token).size() == 1);
    }

    private static List<ScenariosItem.ActionItem> actionsOf(String token, int id) {
        for (ScenariosItem s : scenes(token)) {
            if (s.scenarioId == id) {
                return s.actions;
            }
        }
        throw new AssertionError("no scene " + id);
    }

    private static Object get(Object o, String name) throws Exception {
        Class<?> c = o.getClass();
        while (true) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
    }

    private static void set(Object o, String name, int value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.setInt(o, value);
    }
}
