/*
 * Checks the medical pages. These are the patient's 监护 tab inside IndexActivity, the registration
 * page it opens, and the doctor's tab hosted in a plain AppBarActivity. The patient flow fetches
 * member info first, and its reply decides whether the bind button asks for an equipment number or
 * sends the user to register. A bound number loads the monitor page with it. Tab switches are
 * checked to show the app bar's left and right controls on 监护 and hide them on 打卡 and 首页. The
 * doctor tab binds typed and scanned numbers, and its step page starts StepService and answers
 * getStepNumber from step counter readings.
 */
package com.zenvolio.app.module.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvolio.app.R;
import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.app.module.medical.activity.H5MiNiMoFillInfoActivity;
import com.zenvolio.app.module.medical.fragment.H5MedicalCommonFragment;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.activity.BarcodeScanActivity;
import com.zenvolio.core.activity.setting.SettingActivity;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.jsbridge.BridgeWebView;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.step.service.StepService;
import com.zenvolio.core.view.dialog.MedicalBindEquipmentDialog;
import com.zenvolio.testing.Backend;
import com.zenvolio.testing.Screens;
import com.zenvolio.testing.Pages;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MedicalPagesTest {

    /**
     * Server key for the member info request that the launcher sends at start.
     */
    private static final String USER_INFO = Url.MEDICAL_GET_USER_INFO.substring(Url.SERVER.length());

    @Rule
    public Backend backend = new Backend();

    @Before
    public void logIn() {
        // Role id 5 is the rid the doctor bind sends.
        BaseApplication.setCurrentUserRole(new com.google.gson.Gson().fromJson(
                "{\"id\":5,\"uid\":7,\"interestId\":1,\"interest\":{}}", UserRole.class), true);
        BaseApplication.setAccessToken("token");
    }

    @Test
    public void patientBindsATypedNumberSeesItsMonitorAndCanChangeBinding() throws Exception {
        backend.server.put(USER_INFO, "{\"success\":true,\"t\":{\"equipmentNo\":\"\"}}");
        // The bind reply returns M-100, the same number the monitor page address then carries.
        backend.server.put(Url.MEDICAL_EQUIPMENT_BIND.substring(Url.SERVER.length()), "{\"success\":true,\"t\":\"M-100\"}");
        IndexActivity index = medicalTab();

        index.getCurrentTab().getView().findViewById(R.id.bind_btn).performClick();
        typeAndConfirm("M-100");

        assertEquals("M-100", backend.server.requests(Url.MEDICAL_EQUIPMENT_BIND.substring(Url.SERVER.length()))
                .get(0).params.get("equipmentNo"));
        View webView = index.getCurrentTab().getView().findViewById(R.id.webView);
        assertEquals("https://zenvolio.example/index?no=M-100", shadowOf((WebView) webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, webView.getVisibility());

        // The host's left tap (换绑) reaches the tab: confirming shows the empty state again.
        TextView left = (TextView) index.findViewById(com.zenvolio.core.R.id.appbar_left_text);
        assertEquals("换绑", left.getText().toString());
        left.performClick();
        Screens.tap(ShadowDialog.getLatestDialog(), "确定");
        assertEquals(View.INVISIBLE, webView.getVisibility());
        // After the confirm the same left control reads 停止换绑 instead of 换绑.
        assertEquals("停止换绑", left.getText().toString());
    }

    @Test
    public void medicalTabShowsTheControlsItAnswersAndOnlyThere() throws Exception {
        // The member reply carries a number and arrives while 首页 shows: 换绑 waits for the 监护 tab.
        backend.server.put(USER_INFO, "{\"success\":true,\"t\":{\"equipmentNo\":\"EQ-1\"}}");
        // launched waits on 首页 until the member reply has been handled, so 换绑 must appear only
        // once 监护 is chosen.
        IndexActivity index = launched();
        View left = index.findViewById(com.zenvolio.core.R.id.appbar_left_text);
        View right = index.findViewById(com.zenvolio.core.R.id.appbar_right_icon);
        ViewGroup tabBar = (ViewGroup) index.findViewById(R.id.index_tab_bar);
        Screens.find(tabBar, "打卡").performClick();
        assertEquals(View.GONE, left.getVisibility());
        Screens.find(tabBar, "监护").performClick();
        assertEquals("换绑", ((TextView) left).getText().toString());
        assertEquals(View.VISIBLE, left.getVisibility());
        right.performClick();
        // The right icon on 监护 opens SettingActivity.
        assertEquals(SettingActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());

        Screens.find(tabBar, "首页").performClick();
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.GONE, right.getVisibility());
    }

    @Test
    public void patientWithoutMemberRegistersAndComesBackAsMember() throws Exception {
        // A reply with no t leaves the user without member info, so binding first offers
        // registration.
        backend.server.put(USER_INFO, "{\"success\":true}");
        IndexActivity index = medicalTab();

        index.getCurrentTab().getView().findViewById(R.id.bind_btn).performClick();
        Screens.tap(ShadowDialog.getLatestDialog(), "确定");
        // Confirming starts H5MiNiMoFillInfoActivity for a result. The test builds that activity
        // from the intent itself and later hands the result back by hand.
        Intent start = shadowOf(index).getNextStartedActivityForResult().intent;
        H5MiNiMoFillInfoActivity register = Robolectric.buildActivity(H5MiNiMoFillInfoActivity.class, start).setup().get();
        ShadowWebView page = shadowOf((WebView) register.findViewById(R.id.webView));
        assertEquals("https://zenvolio.example/reg?type=2", page.getLastLoadedUrl());
        // userInfoFilled with type 2 makes the page finish with result code 101.
        Pages.call(page, "userInfoFilled", "{\"type\":2}", "cb1");
        assertEquals(101, shadowOf(register).getResultCode());
        assertTrue(register.isFinishing());

        // Handing 101 back with null data turns the patient into a member, so the next bind tap
        // asks for an equipment number.
        shadowOf(index).receiveResult(start, 101, null);
        index.getCurrentTab().getView().findViewById(R.id.bind_btn).performClick();
        assertEquals("请输入设备编号", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(com.zenvolio.core.R.id.dialog_title_tv)).getText().toString());
    }

    @Test
    public void doctorBindsATypedNumberForReviewAndAScannedOneThroughTheDialog() throws Exception {
        String bind = Url.MEDICAL_EQUIPMENT_BIND_DOCTOR.substring(Url.SERVER.length());
        backend.server.put(bind, "{\"success\":true,\"t\":\"D-7\"}");
        H5MedicalCommonFragment doctor = doctorTab("https://zenvolio.example/doctor");

        // Called directly on the fragment, since it sits in a plain AppBarActivity; it should show
        // bind_back_ll.
        doctor.onAppBarLeftClick();
        assertEquals(View.VISIBLE, doctor.getView().findViewById(R.id.bind_back_ll).getVisibility());
        doctor.getView().findViewById(R.id.bind_btn).performClick();
        typeAndConfirm("D-7");
        assertEquals("D-7", backend.server.requests(bind).get(0).params.get("equipmentNo"));
        // rid is the role id 5 set in logIn.
        assertEquals("5", backend.server.requests(bind).get(0).params.get("rid"));
        assertEquals("请等待后台审核通过", ShadowToast.getTextOfLatestToast());

        doctor.getView().findViewById(R.id.scan_btn).performClick();
        // The scan button starts BarcodeScanActivity. That scanner in turn starts its own activity
        // for a result, and that result is faked with SCAN_RESULT D-8.
        Intent scan = shadowOf(doctor.getActivity()).getNextStartedActivity();
        assertEquals(BarcodeScanActivity.class.getName(), scan.getComponent().getClassName());
        BarcodeScanActivity scanner = Robolectric.buildActivity(BarcodeScanActivity.class, scan).setup().get();
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "D-8"));
        // Idling lets the scanned number reach the doctor tab, which opens the bind dialog.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MedicalBindEquipmentDialog);
        assertEquals("设备编码：D-8", text(dialog, com.zenvolio.core.R.id.equipment_no_tv));
        assertEquals("加入监护", text(dialog, com.zenvolio.core.R.id.bind_btn));
        dialog.findViewById(com.zenvolio.core.R.id.bind_btn).performClick();
        // The dialog's bind button sends a second request, read at index 1.
        awaitReply();
        assertEquals("D-8", backend.server.requests(bind).get(1).params.get("equipmentNo"));
    }

    @Test
    public void stepPageStartsCountingAndGetStepNumberAnswersTheStoredSteps() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // The step counter is added before the tab is built, because the step page starts
        // StepService.
        shadowOf(sensors).addSensor(counter);
        H5MedicalCommonFragment doctor = doctorTab("https://zenvolio.example/app/step/count");

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(StepService.class.getName(), service.getComponent().getClassName());
        // The service is created and started by the test itself from the intent the page started.
        Robolectric.buildService(StepService.class, service).create().startCommand(0, 1);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{5000}).build());
        // Readings of 5000 and then 5012 are counted as their difference, 12 steps for today.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{5012}).build());

        ShadowWebView page = shadowOf((WebView) doctor.getView().findViewById(R.id.webView));
        Pages.call(page, "getStepNumber", "{}", "cb1");
        JSONObject day = Pages.answer(page, "cb1").getJSONArray("steps").getJSONObject(0);
        assertEquals(12, day.getInt("step"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // timestamp is midnight today in the local time zone, in seconds.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse(today).getTime() / 1000, day.getLong("timestamp"));
    }

    /** The launcher with the medical tab (the patient's, in this build) shown, its first reply in. */
    private IndexActivity medicalTab() {
        // Opens the launcher, waits for the member reply, then taps 监护.
        IndexActivity index = launched();
        Screens.find(index.findViewById(R.id.index_tab_bar), "监护").performClick();
        return index;
    }

    /** Starts the launcher on 首页 and waits for the member reply. */
    private IndexActivity launched() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Backend.await(() -> !backend.server.requests(USER_INFO).isEmpty());
        // After the request is seen, the reply handling may still lag, so half a second of real
        // time passes before the progress dialog check.
        long settled = System.currentTimeMillis() + 500;
        Backend.await(() -> System.currentTimeMillis() > settled);
        awaitReply();
        return index;
    }

    /** The doctor's tab as a doctor build's host gives it: the page address and the right-tap type. */
    private static H5MedicalCommonFragment doctorTab(String url) {
        AppBarActivity host = Robolectric.buildActivity(AppBarActivity.class).setup().get();
        // The arguments are filled in before commitNow, which creates the fragment's view at once:
        // the page address and right-tap type 2.
        H5MedicalCommonFragment doctor = H5MedicalCommonFragment.getInstance(0, 0);
        doctor.getArguments().putString("url", url);
        doctor.getArguments().putInt("minimo_nav_right_type", 2);
        host.getSupportFragmentManager().beginTransaction().add(com.zenvolio.core.R.id.content, doctor).commitNow();
        return doctor;
    }

    private static void typeAndConfirm(String number) {
        // Picks the last showing dialog that has an input field, skipping progress and other
        // dialogs; if there is none, dialog stays null and the setText below throws.
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(com.zenvolio.core.R.id.dialog_input_et) != null) {
                dialog = shown;
            }
        }
        ((TextView) dialog.findViewById(com.zenvolio.core.R.id.dialog_input_et)).setText(number);
        dialog.findViewById(com.zenvolio.core.R.id.dialog_right_btn).performClick();
        awaitReply();
    }

    private static void awaitReply() {
        // A request is done once the latest dialog is no longer a showing ProgressDialog.
        Backend.await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing()));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
