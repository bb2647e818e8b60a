/*
 * Tests the backstage lists of linkages, delayed actions, switch delay-off records and start-up
 * scenes. Most tests add a row to a gateway table with newRow and a pipe-separated value line,
 * open the list from BackstageList, wait until the list's rows match the table, and check row
 * texts. Deletion is checked both in the list and in the table. Several checks pair list positions
 * with the MyArrayList lists the screens fill, so one index names the same entry in both.
 */
package com.peldebex.main.more.backstage;

import static com.peldebex.main.more.backstage.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.SydeDex.R;
import com.peldebex.main.SignIn;
import com.smarthome.common.dataClass.DB_BackstageSceneLinkList;
import com.smarthome.common.declare.MyArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.gateway.Tables.Table;

/** Linkages, delayed actions and start-up scenes (HomeMore → BackstageList). */
@RunWith(RobolectricTestRunner.class)
public class LinkDelayInitSceneTest {

	@After
	public void closeScreens() {
		// Runs close after every test, whether it passed or failed.
		close();
	}

	/**
	 * Rows added to these tables before a screen opens are what the screen then lists, and rows it
	 * deletes disappear from them.
	 */
	private static Table table(String name) {
		return SignIn.gateway().tables().get(name);
	}

	private static String string(int id) {
		return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void linkagesAreListedTheirConditionsShownAndOneDeleted() {
		Table link = table("link");
		// Wall switch node 1 opens when the motion sensor triggers: a linkage to delete.
		String[] mine = link.newRow();
		// split takes a regex, so the bar is escaped; the values are copied by position into the
		// first columns of the row newRow added.
		String[] values = "1|2|1|9|6|0|0|1|0|0|2|0|0|0|0|0|0|0|0|0".split("\\|");
		System.arraycopy(values, 0, mine, 0, values.length);
		BackstageList backstage = backstage();
		SceneLinkState links = (SceneLinkState) click(backstage, R.id.Layout_Link_Backstage);
		ListView lv = list(links, R.id.Lv_List_ListDisplay);
		until("linkage list", () -> rows(lv) == link.rows.size());
		// The added linkage is the table's last row, so it is the list's last row.
		int at = rows(lv) - 1;
		android.view.View row = row(lv, at);
		assertEquals("Motion sensor", text(row, R.id.Tv_LinkNameItem_LinkBackStage));
		assertEquals("Key 1 on-Wall switch", text(row, R.id.Tv_DeviceNameItem_LinkBackStage));
		assertEquals(string(R.string.open), text(row, R.id.Tv_Value_DeviceExecutionItem_LinkBackStage));

		// The combination linkage (whereGroup 1, group 1) opens its conditions.
		int combination = 0;
		// Finds the first entry in MyArrayList.backstageSceneLinkList with a non-zero whereGroup;
		// list positions follow that list, so the same index picks the combination row.
		while (MyArrayList.backstageSceneLinkList.get(combination).getWhereGroup() == 0) {
			combination++;
		}
		assertEquals("Run once: And", text(row(lv, combination), R.id.Tv_Value_Comnabition_LinkBackStage));
		row(lv, combination).findViewById(R.id.Bt_Sub_Comnabition_LinkBackStage).performClick();
		// The sub button starts SceneLinkStateSub; open builds that screen from the next started
		// intent.
		SceneLinkStateSub sub = (SceneLinkStateSub) open(org.robolectric.Shadows.shadowOf(
				org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
		ListView subList = list(sub, R.id.Lv_List_ListDisplay);
		// The condition list holds one row per linksub row with groupSysno 1.
		until("condition list", () -> rows(subList) == table("linksub").where("groupSysno", 1).size());

		// Long press the added linkage, Delete, confirm: the gateway drops it and the list follows.
		int before = link.rows.size();
		// The long press goes to the row's inner layout rather than to the list.
		row(lv, at).findViewById(R.id.layout_Link_LinkBackStage).performLongClick();
		dialogClick(R.id.Bt_Delete_AddDeviceMenu);
		dialogClick(R.id.Bt_Enter_ConfirmDelete);
		until("linkage deleted", () -> rows(lv) == before - 1);
		assertEquals(before - 1, link.rows.size());
	}

	@Test
	public void rowsLaidOutAgainAfterADeleteShowTheirOwnLinkage() {
		Table link = table("link");
		// A combination linkage (group 2) that sets the siren (type 20), first in the list: deleting
		// it moves every other linkage onto the row view an earlier one filled.
		String[] mine = link.newRow();
		String[] values = "13|20|1|9|6|0|0|1|2|2|1|0|0|0|0|0|0|0|0|0".split("\\|");
		System.arraycopy(values, 0, mine, 0, values.length);
		// newRow appended the siren linkage; moving it to index 0 makes it the first row laid out,
		// so deleting it shifts every other entry onto another row view.
		link.rows.add(0, link.rows.remove(link.rows.size() - 1));
		SceneLinkState links = (SceneLinkState) click(backstage(), R.id.Layout_Link_Backstage);
		ListView lv = list(links, R.id.Lv_List_ListDisplay);
		// getChildCount counts laid-out row views rather than adapter entries, because the checks
		// below are about those views.
		until("linkage rows", () -> lv.getChildCount() == link.rows.size());
		int before = link.rows.size();
		lv.getChildAt(0).findViewById(R.id.layout_Link_LinkBackStage).performLongClick();
		dialogClick(R.id.Bt_Delete_AddDeviceMenu);
		dialogClick(R.id.Bt_Enter_ConfirmDelete);
		until("rows after the delete", () -> lv.getChildCount() == before - 1);

		// Each row shows the alarm line, delay title and combination panel of its own linkage.
		for (int i = 0; i < lv.getChildCount(); i++) {
			// Child i is paired with entry i. For example, the deleted siren row showed the
			// minutes title; if a later entry reused that view and kept it, a non-siren row would
			// show minutes and fail here.
			View row = lv.getChildAt(i);
			DB_BackstageSceneLinkList data = MyArrayList.backstageSceneLinkList.get(i);
			int alarm = data.getWhereGroup() == 0 ? View.VISIBLE : View.GONE;
			assertEquals(alarm, row.findViewById(R.id.Tv_Title_DeviceAlarmItem_LinkBackStage).getVisibility());
			assertEquals(alarm, row.findViewById(R.id.Tv_Value_DeviceAlarmItem_LinkBackStage).getVisibility());
			assertEquals(data.getWhereGroup() > 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.Layout_Comnabition_LinkBackStage).getVisibility());
			assertEquals(string(data.getDeviceType() == 20 ? R.string.overTimeMinutes : R.string.delayTimeSeconds),
					text(row, R.id.Tv_Title_DeviceDelayItem_LinkBackStage));
		}

		// Opened, the combination row (group 1, the last) offers its own conditions.
		int last = lv.getChildCount() - 1;
		// A click opens the row; the sub button is shown only after that, so the test waits for
		// isShown before pressing it.
		lv.getChildAt(last).findViewById(R.id.layout_Link_LinkBackStage).performClick();
		until("row opened", () -> lv.getChildAt(last).findViewById(R.id.Bt_Sub_Comnabition_LinkBackStage).isShown());
		lv.getChildAt(last).findViewById(R.id.Bt_Sub_Comnabition_LinkBackStage).performClick();
		// This intent is only inspected, not opened: it must name SceneLinkStateSub and carry
		// groupSysno 1.
		Intent next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SceneLinkStateSub.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("groupSysno", -1));
	}

	@Test
	public void aLinkageToAGroupThatIsGoneIsListed() {
		Table link = table("link");
		// A linkage whose target is device group 99, which the group list does not hold.
		String[] mine = link.newRow();
		String[] values = "99|2|1|9|6|0|0|1|0|0|2|0|0|0|0|0|0|0|0|12".split("\\|");
		System.arraycopy(values, 0, mine, 0, values.length);
		SceneLinkState links = (SceneLinkState) click(backstage(), R.id.Layout_Link_Backstage);
		ListView lv = list(links, R.id.Lv_List_ListDisplay);
		until("linkage list", () -> rows(lv) == link.rows.size());
		// With no group to name, the device name text is empty.
		assertEquals("", text(row(lv, rows(lv) - 1), R.id.Tv_DeviceNameItem_LinkBackStage));
		// Takes the added row back out of the table after the check.
		link.rows.remove(mine);
	}

	@Test
	public void theLongPressedDelayIsDeletedAfterTheListChanged() {
		Table delay = table("delay");
		// Curtain node 1 closes 60 s after its trigger: the entry to delete, last in the list.
		String[] mine = delay.newRow();
		String[] values = "6|8|1|3|0|0|0|0|0|0|0|60|0".split("\\|");
		System.arraycopy(values, 0, mine, 0, values.length);
		SceneDelayState delays = (SceneDelayState) click(backstage(), R.id.Layout_Delay_Backstage);
		ListView lv = list(delays, R.id.Lv_List_ListDisplay);
		until("delay list", () -> rows(lv) == delay.rows.size());
		int before = delay.rows.size();
		// before - 1 is the added curtain entry, last in the list.
		longPress(lv, before - 1);
		dialogClick(R.id.Bt_Delete_AddDeviceMenu);
		// The first delay runs out while the confirmation is open; the next poll drops its row.
		delay.rows.remove(0);
		until("list refreshed", () -> rows(lv) == before - 1);
		dialogClick(R.id.Bt_Enter_ConfirmDelete);
		// Two rows fewer and no row with deviceId 6: the long-pressed curtain entry was deleted,
		// not whatever row moved into its old position.
		until("delay deleted", () -> rows(lv) == before - 2);
		assertEquals(null, delay.find("deviceId", 6));
	}

	@Test
	public void delayedActionsAreListedAndOneDeleted() {
		Table delay = table("delay");
		// Curtain node 1 closes 60 s after its trigger: an entry to delete.
		String[] mine = delay.newRow();
		String[] values = "6|8|1|3|0|0|0|0|0|0|0|60|0".split("\\|");
		System.arraycopy(values, 0, mine, 0, values.length);
		SceneDelayState delays = (SceneDelayState) click(backstage(), R.id.Layout_Delay_Backstage);
		ListView lv = list(delays, R.id.Lv_List_ListDisplay);
		until("delay list", () -> rows(lv) == delay.rows.size());
		int at = rows(lv) - 1;
		android.view.View row = row(lv, at);
		assertEquals("Curtain", text(row, R.id.Tv_NameItem_DelayBackStage));
		// The time column shows the stored 60 as plain text.
		assertEquals("60", text(row, R.id.Tv_TimeValue_DelayBackStage));
		assertEquals(string(R.string.closeBt), text(row, R.id.Tv_ExecutionValue_DelayBackStage));

		int before = delay.rows.size();
		longPress(lv, at);
		dialogClick(R.id.Bt_Delete_AddDeviceMenu);
		dialogClick(R.id.Bt_Enter_ConfirmDelete);
		until("delay deleted", () -> rows(lv) == before - 1);
		assertEquals(before - 1, delay.rows.size());
	}

	@Test
	public void switchDelayOffSettingsAreShownAndAnEmptyOneDeleted() {
		Table info = table("devinfo");
		// A delay-off record for the curtain with every delay cancelled: only such a record can go.
		String[] mine = info.newRow();
		String[] values = "90|6|1|0|0|0|0|0|0|0|0|0|0|0|0|0|0".split("\\|");
		System.arraycopy(values, 0, mine, 0, values.length);
		DeviceDelayOffList off = (DeviceDelayOffList) click(backstage(), R.id.Layout_SwitchDelaySet_Backstage);
		ListView lv = list(off, R.id.Lv_list_AddDevice);
		// The list shows one row per devinfo record of type 1.
		List<String[]> delayInfo = info.where("type", 1);
		until("delay-off list", () -> rows(lv) == delayInfo.size());

		// The wall switch (3 nodes): node 1 closes after 30 s, node 2 has no valid code.
		int wall = 0;
		// Index of the entry with deviceId 1 in MyArrayList.deviceInfoList, used as the wall
		// switch's list position.
		while (MyArrayList.deviceInfoList.get(wall).getDeviceId() != 1) {
			wall++;
		}
		assertEquals("Wall switch", text(row(lv, wall), R.id.deviceItemNameTv));
		tap(lv, wall);
		assertEquals(string(R.string.delayClose_30seconds), ((android.widget.TextView) dialogView(R.id.Tv_OneDelay_BackstageDelayDetailedMenu)).getText().toString());
		// This record has a delay set, so its detail dialog hides Delete; Enter then closes the
		// dialog without change.
		assertEquals(android.view.View.GONE, dialogView(R.id.Bt_Delete_BackstageDelayDetailedMenu).getVisibility());
		dialogClick(R.id.Bt_Enter_BackstageDelayDetailedMenu);

		// The added record is last; with every delay cancelled its dialog offers Delete, which
		// needs no confirmation.
		tap(lv, rows(lv) - 1);
		dialogClick(R.id.Bt_Delete_BackstageDelayDetailedMenu);
		until("delay-off deleted", () -> rows(lv) == delayInfo.size() - 1);
		assertEquals(null, info.find("sysNo", 90));
	}

	@Test
	public void startUpScenesAreListedDeletedAndAddedBack() {
		Table init = table("initscene");
		InitSceneList scenes = (InitSceneList) click(backstage(), R.id.Layout_InitScene_Backstage);
		ListView lv = list(scenes, R.id.Lv_list_AddDevice);
		until("start-up scenes", () -> rows(lv) == init.rows.size());
		int n = rows(lv);
		int at = 0;
		// Scans rows for the one titled Away; its sceneId is 2, as the check after the delete
		// shows.
		while (!"Away".equals(text(row(lv, at), R.id.Tv_Name_NormalItem))) {
			at++;
		}

		longPress(lv, at);
		dialogClick(R.id.Bt_Delete_AddDeviceMenu);
		dialogClick(R.id.Bt_Enter_ConfirmDelete);
		until("scene removed", () -> rows(lv) == n - 1);
		assertEquals(null, init.find("sceneId", 2));

		// Add: the scene picker lists the gateway's scenes; choose Away again.
		scenes.findViewById(R.id.Bt_Add_AddDevice).performClick();
		// The picker lists every scene in MyArrayList.sceneList in that list's order, so the index
		// of sceneId 2 there is also its row.
		ListView choice = (ListView) dialogView(R.id.lv_dailog_menulistchoice);
		assertEquals(MyArrayList.sceneList.size(), rows(choice));
		int away = 0;
		while (MyArrayList.sceneList.get(away).getSceneId() != 2) {
			away++;
		}
		tap(choice, away);
		until("scene added", () -> rows(lv) == n);
		// The re-added scene is appended as the table's last row.
		assertEquals(2, init.get(init.rows.get(init.rows.size() - 1), "sceneId"));
	}
}
