/*
 * Drives the activity through Robolectric against the shared stub server. Tab buttons swap
 * fragments into fl_context_fragment. List taps walk from province or standard down to city, and
 * the last tap starts the result activity with city, province and content extras. click and tap
 * run the main looper after each action, items copies a ListView's adapter into a list, and await
 * waits for replies from request threads. Tests that change CommonDatas.appConfigModel,
 * XmlUtils.models or HttpUtils.TOOL_IP restore them in finally, because those statics are shared
 * by every test in the JVM.
 */
package cn.belvatia.iautoslibrary.tool.astrictstandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.belvatia.iautoslibrary.CommonDatas;
import cn.belvatia.iautoslibrary.R;
import cn.belvatia.iautoslibrary.StubServer;
import cn.belvatia.iautoslibrary.http.HttpUtils;
import cn.belvatia.iautoslibrary.utils.XmlUtils;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AstrictStandardActivityTest {

    private AstrictStandardActivity activity;

    @Before
    public void setUp() throws Exception {
        // use must run before the activity is built, so requests made during setup already go to
        // the stub.
        StubServer.use();
        activity = Robolectric.buildActivity(AstrictStandardActivity.class).setup().get();
    }

    @Test
    public void eachTabPutsItsFragmentIn() {
        click(R.id.rb_reason_area);
        assertTrue(fragment() instanceof ReasonAreaFragment);
        click(R.id.rb_reason_discharge);
        assertTrue(fragment() instanceof ReasonDischargeFragment);
        // The standards list is checked without await; it is filled once the click's looper work
        // has run.
        assertEquals(Arrays.asList("国Ⅱ", "国Ⅲ", "国Ⅳ", "京Ⅴ"), items(R.id.lv_discharge));
    }

    @Test
    public void backButtonFinishes() {
        click(R.id.ib_title_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void areaTabGoesFromProvinceToCityToResult() throws Exception {
        click(R.id.rb_reason_area);
        // The province list comes back from the stub on a pool thread, so the test waits until the
        // adapter has items.
        StubServer.await(() -> items(R.id.lv_left).size() > 0);
        assertEquals(Arrays.asList("北京", "广东", "河北", "上海", "四川"), items(R.id.lv_left));
        // Position 2 in the province list is 河北; its cities appear without await.
        tap(R.id.lv_left, 2);
        assertEquals(Arrays.asList("石家庄", "保定", "唐山"), items(R.id.lv_right));
        // Position 1 among the cities is 保定, which gives the expected result extras.
        tap(R.id.lv_right, 1);
        assertResult("保定", "河北", "保定：外迁车辆须达到国Ⅳ排放标准。");
    }

    @Test
    public void dischargeTabGoesFromStandardToProvinceToCityToResult() throws Exception {
        click(R.id.rb_reason_discharge);
        tap(R.id.lv_discharge, 2);
        StubServer.await(() -> items(R.id.lv_area).size() > 0);
        // Compared as sets, so only membership is checked. The 广东 tap therefore looks up its index
        // instead of assuming one.
        assertEquals(new HashSet<>(Arrays.asList("河北", "广东")), new HashSet<>(items(R.id.lv_area)));
        tap(R.id.lv_area, items(R.id.lv_area).indexOf("广东"));
        assertEquals(Arrays.asList("广州", "深圳"), items(R.id.lv_city));
        // Position 1 of 广州 and 深圳 is 深圳.
        tap(R.id.lv_city, 1);
        assertResult("深圳", "广东", "深圳：外迁车辆须达到国Ⅳ排放标准。");
    }

    @Test
    public void wrongSignShowsEachTabsError() throws Exception {
        String secret = CommonDatas.appConfigModel.getAppSecret();
        // With the changed secret the stub answers 403. Each tab reports this in its own toast
        // text: "error:403" for the area tab and "请求失败403" for the discharge tab.
        CommonDatas.appConfigModel.setAppSecret("not the secret");
        try {
            click(R.id.rb_reason_area);
            StubServer.await(() -> "error:403".equals(ShadowToast.getTextOfLatestToast()));
            click(R.id.rb_reason_discharge);
            tap(R.id.lv_discharge, 0);
            StubServer.await(() -> "请求失败403".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure the area list stays empty, and the latest dialog is no longer
            // showing.
            assertEquals(0, items(R.id.lv_area).size());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            CommonDatas.appConfigModel.setAppSecret(secret);
        }
    }

    @Test
    public void emptyAppKeyLeavesAreaTabEmpty() {
        String appKey = CommonDatas.appConfigModel.getAppKey();
        // With an empty app key the area list has no adapter right after the click, so no await is
        // needed.
        CommonDatas.appConfigModel.setAppKey("");
        try {
            click(R.id.rb_reason_area);
            assertTrue(fragment() instanceof ReasonAreaFragment);
            assertNull(((ListView) activity.findViewById(R.id.lv_left)).getAdapter());
        } finally {
            CommonDatas.appConfigModel.setAppKey(appKey);
        }
    }

    @Test
    public void eachTabListsAgainWhenItsViewIsRebuilt() throws Exception {
        click(R.id.rb_reason_area);
        StubServer.await(() -> items(R.id.lv_left).size() > 0);
        tap(R.id.lv_left, 2);
        // rebuildView recreates the fragment's view, so the province list must be fetched again.
        // The earlier choice of 河北 does not carry over: tapping position 0 now gives 北京's single
        // city.
        rebuildView();
        StubServer.await(() -> items(R.id.lv_left).size() > 0);
        tap(R.id.lv_left, 0);
        assertEquals(Arrays.asList("北京"), items(R.id.lv_right));
        click(R.id.rb_reason_discharge);
        tap(R.id.lv_discharge, 2);
        StubServer.await(() -> items(R.id.lv_area).size() > 0);
        rebuildView();
        // The standards list is back right after the rebuild. Tapping 国Ⅱ at position 0 lists only
        // 四川.
        assertEquals(Arrays.asList("国Ⅱ", "国Ⅲ", "国Ⅳ", "京Ⅴ"), items(R.id.lv_discharge));
        tap(R.id.lv_discharge, 0);
        StubServer.await(() -> items(R.id.lv_area).size() > 0);
        assertEquals(Arrays.asList("四川"), items(R.id.lv_area));
    }

    @Test
    public void answerThatIsNotAListShowsEachTabsError() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A JSON object arrives with status 200 where a list is expected. Both tabs must show
            // the abnormal_server toast.
            byte[] body = "{\"message\":\"busy\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // XmlUtils.models is cleared together with the TOOL_IP change, and cleared again in
        // finally, so nothing from this server reaches later tests.
        XmlUtils.models = null;
        HttpUtils.TOOL_IP = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            String error = activity.getString(R.string.abnormal_server);
            click(R.id.rb_reason_area);
            StubServer.await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
            // Resetting the toast record keeps the second await from passing on the area tab's
            // toast, which has the same text.
            ShadowToast.reset();
            click(R.id.rb_reason_discharge);
            tap(R.id.lv_discharge, 0);
            StubServer.await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.stop(0);
            XmlUtils.models = null;
        }
    }

    private void rebuildView() {
        Fragment fragment = (Fragment) fragment();
        // commitNow applies each transaction at once. detach destroys the fragment's view, and
        // attach builds it again through onCreateView.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // Clicks with no row view, passing the position as both position and id.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object fragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_context_fragment);
    }

    private List<Object> items(int listId) {
        List<Object> items = new ArrayList<>();
        ListAdapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
        // A list with no adapter gives an empty result instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    private void assertResult(String city, String province, String content) {
        // getNextStartedActivity returns the oldest recorded start intent and removes it from the
        // record.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResaonResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(city, intent.getStringExtra("city"));
        assertEquals(province, intent.getStringExtra("province"));
        assertEquals(content, intent.getStringExtra("content"));
    }
}
