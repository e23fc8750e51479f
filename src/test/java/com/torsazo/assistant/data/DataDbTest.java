package com.torsazo.assistant.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.torsazo.assistant.data.db.AgendaContract;
import com.torsazo.assistant.data.db.AlarmClockContract;
import com.torsazo.assistant.data.db.DbHelperImpl;
import com.torsazo.assistant.data.model.AgendaBean;
import com.torsazo.assistant.data.model.AlarmBean;
import com.torsazo.assistant.data.model.AnswerBean;
import com.torsazo.assistant.data.model.FavoriteBean;
import com.torsazo.assistant.data.model.FavoriteCategoryBean;
import com.torsazo.assistant.data.model.QueryBean;
import com.torsazo.assistant.data.network.model.AgendaContent;
import com.torsazo.assistant.data.network.model.AlarmContent;
import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.assistant.data.network.model.VoiceItem;
import com.torsazo.assistant.util.schedulers.SchedulerProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/** assistant.db: each table the jobs use stores a row and reads it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataDbTest {
    private DbHelperImpl db;

    @Before
    public void setUp() {
        db = new DbHelperImpl(RuntimeEnvironment.getApplication(), SchedulerProvider.getInstance());
    }

    @Test
    public void syncedAlarmAndAgendaReadBackFromTheirTables() {
        VoiceItem<AlarmContent> alarmItem = new VoiceItem<>();
        alarmItem.id = "alarm-1";
        alarmItem.syncOpt = 2;
        alarmItem.content = new AlarmContent();
        alarmItem.content.alarmTime = 1700000000000L;
        alarmItem.content.isActive = 1;
        alarmItem.content.tag = "work";
        alarmItem.content.repeatDays = "1,2,3";
        alarmItem.content.updatedAt = 1700000001000L;
        assertTrue(db.insertAlarmList(Collections.singletonList(new AlarmBean(alarmItem))));
        Cursor c = db.query("alarms", AlarmClockContract.AlarmClockColumns.ALARM_QUERY_COLUMNS,
                "uuid = ?", new String[]{"alarm-1"});
        assertTrue(c.moveToFirst());
        AlarmBean alarm = new AlarmBean(c);
        c.close();
        assertEquals(1700000000000L, alarm.alarmTime);
        assertTrue(alarm.isActive() && alarm.isRepeatSet());
        assertEquals("work", alarm.tag);
        assertEquals(2, alarm.syncOpt);

        VoiceItem<AgendaContent> noteItem = new VoiceItem<>();
        noteItem.id = "note-1";
        noteItem.content = new AgendaContent();
        noteItem.content.remindTime = 1700000500000L;
        noteItem.content.note = "dentist";
        noteItem.content.repeatUnit = "month";
        noteItem.content.repeatVal = 2;
        assertTrue(db.insertNoteList(Collections.singletonList(new AgendaBean(noteItem))));
        c = db.query("agendas", AgendaContract.AgendaColumns.QUERY_COLUMNS, "uuid = ?",
                new String[]{"note-1"});
        assertTrue(c.moveToFirst());
        AgendaBean note = new AgendaBean(c);
        c.close();
        assertEquals("dentist", note.note);
        assertEquals(1700000500000L, note.reminderTime);
        assertEquals("month", note.repeatUnit);
        assertEquals(2, note.repeatVal);
    }

    @Test
    public void queriesDevicesAndFavouritesReadBack() {
        QueryBean q = new QueryBean();
        q.messageId = "m1";
        q.uuid = "u1";
        q.userId = "wwid-1";
        q.query = "weather";
        q.queryTime = 5;
        q.answer = "{}";
        q.tts = "sunny";
        assertTrue(db.insertQuery(q));
        List<QueryBean> queries = db.getAllQueriesByUserId("wwid-1", 0, 20);
        assertEquals(1, queries.size());
        assertEquals("sunny", queries.get(0).tts);

        DeviceListItem d = new DeviceListItem();
        d.deviceId = 7;
        d.nameAlias = "lamp";
        d.traits = new String[]{"turn_on", "turn_off"};
        assertTrue(db.insertDeviceList(Collections.singletonList(d)));
        Cursor c = db.query("device", new String[]{"name_alias", "traits"}, "device_id = ?",
                new String[]{"7"});
        assertTrue(c.moveToFirst());
        assertEquals("turn_on__turn_off", c.getString(1));
        c.close();

        FavoriteCategoryBean cat = new FavoriteCategoryBean();
        cat.name = "music";
        assertTrue(db.insertFavoriteCategory(cat));
        FavoriteBean f = new FavoriteBean();
        f.title = "song";
        f.userId = "wwid-1";
        assertTrue(db.insertFavorite(f));
        assertEquals("music", db.getFavoriteCategories().get(0).name);
        assertEquals("song", db.getFavoriteList("wwid-1", 0, 0).get(0).title);
    }

    @Test
    public void voiceMessageRowIsStoredAndReplacedByUuid() {
        AnswerBean a = new AnswerBean();
        a.id = "vm-1";
        a.duration = 4;
        a.readStatus = 1;
        a.userId = "wwid-1";
        assertTrue(db.insertAnswerList(Collections.singletonList(a)));
        a.readStatus = 2;
        assertTrue(db.insertAnswerList(Collections.singletonList(a)));
        Cursor c = db.query("voice_message", new String[]{"read_status", "duration"},
                "uuid = ?", new String[]{"vm-1"});
        assertEquals(1, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals(2, c.getInt(0));
        assertEquals(4, c.getInt(1));
        c.close();
    }
}
