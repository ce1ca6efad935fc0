/*
 * Runs three purchase flows against the test server: a count-priced online course paid with
 * Alipay, a tier-priced one paid with WeChat, and an offline session reached through the details
 * and session screens. Shared helpers choose the company and payment method from popups, read the
 * newest order from the server's store and replay the check that runs after WeChat answers. Each
 * test checks the stored order's fields, with money in cents, and removes that order in a finally
 * block. No payment can succeed here, so an order stays unpaid unless a test changes its state.
 */
package com.talbetec.main.activity.modular.mine;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talbetec.main.activity.AppTestBase;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.modular.mine.activity.BuyActivity;
import com.talbetec.main.activity.modular.mine.activity.PayResultActivity;
import com.talbetec.main.activity.modular.mine.activity.XianxiaBuythree;
import com.talbetec.main.activity.modular.mine.activity.XianxiaKechenActivity;
import com.talbetec.main.activity.modular.mine.activity.XianxiakechengBuytwo;
import com.talbetec.main.activity.modular.mine.model.KechenDetailsBean;
import com.talbetec.main.activity.modular.mine.model.UniversityListBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BuyTest extends AppTestBase {

    /**
     * Waiting for each toast lets a test walk the validation order one rule at a time.
     */
    static void tap(Activity a, int id, String toast) {
        click(a, id);
        waitForToast(toast);
    }

    /**
     * Looked up afresh on every call, so it always follows whichever popup opened last.
     */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the popup list row whose text (company name or tier label part) is given. */
    static void pick(final String text) {
        final ListView lv = (ListView) popup().findViewById(R.id.mylist);
        final int[] at = {-1};
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                    Object o = lv.getAdapter().getItem(i);
                    // Company rows match by name and tier rows by their id as text; an item of any
                    // other type fails the cast.
                    String s = o instanceof UniversityListBean.ResultBean ? ((UniversityListBean.ResultBean) o).getName()
                            : String.valueOf(((KechenDetailsBean.ResultBean.PricelistBean) o).getId());
                    // If several rows match, the last one wins.
                    if (s.equals(text)) at[0] = i;
                }
                // Polled until the list holds a match, since the popup's rows load after it opens.
                return at[0] >= 0;
            }
        });
        // No row view is passed, only the position as both position and id.
        lv.performItemClick(null, at[0], at[0]);
    }

    /** Chooses the university and the payment method as the user does. */
    static void chooseCompanyAndPay(Activity a, int way) {
        click(a, R.id.buy_linear_company);
        pick("Talbe Enterprise University");
        click(a, R.id.buy_pay_choose);
        // way is the id of the payment row to choose; pop_tv_ok then confirms it.
        popup().findViewById(way).performClick();
        popup().findViewById(R.id.pop_tv_ok).performClick();
    }

    static BuyActivity buy(int topic, String title) {
        ShopTest.asAdmin(null);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BuyActivity.class).putExtra("id", topic)
                .putExtra("title", title).putExtra("imgurl", server.url() + "/media/img/topic" + topic).putExtra("size", 2);
        return start(BuyActivity.class, in);
    }

    /** The newest order in the server's store. */
    static JsonObject lastOrder() {
        // The newest order is the last row; with no orders at all, the get throws.
        List<JsonObject> all = server.store.rows("orders", o -> true);
        return all.get(all.size() - 1);
    }

    /** The check that follows the WeChat app's answer (WXPayEntryActivity's broadcast), after its 4 s wait. */
    static Intent checkAfterWeChat(Activity a) {
        // Idling the main looper for 4 seconds runs the delayed check immediately instead of
        // waiting in real time.
        a.sendBroadcast(new Intent("com.finish.activity"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = waitForNextStarted();
        assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void buyingByCountWithAlipayFailsAndTheOrderStaysUnpaid() {
        final BuyActivity a = buy(2, "Spreadsheet Skills");
        // The price arrives after a load; 50.00 for the prefilled count of 10 means 5.00 each.
        waitUntil(() -> text(a, R.id.tv_money).equals("50.00"));
        assertEquals("10", text(a, R.id.tv_number));
        assertEquals("共2节课", text(a, R.id.buy_tv_introduce));
        // One more unit: 11 × 5.00 = 55.00.
        click(a, R.id.tv_add);
        assertEquals("55.00", text(a, R.id.tv_money));
        // The company is checked before anything else.
        tap(a, R.id.img_buy, "请选择企业");
        chooseCompanyAndPay(a, R.id.linear_zfb);
        assertEquals("支付宝支付", text(a, R.id.buy_pay_tv));
        type(a, R.id.tv_number, "5");
        // 5 is below the minimum count of 10.
        tap(a, R.id.img_buy, "最小购买量为10");
        type(a, R.id.tv_number, "12");
        // The count before buying lets the test check that exactly one order was added.
        int before = server.store.table("orders").size();
        tap(a, R.id.img_buy, "支付失败");
        JsonObject o = lastOrder();
        try {
            assertEquals(before + 1, server.store.table("orders").size());
            // 12 × 5.00 = 60.00 is stored as 6000, with state 0 for unpaid.
            assertEquals("{2,3,12,6000,0,alipay}", String.format("{%s,%s,%s,%s,%s,%s}", o.get("productid"), o.get("cuid"),
                    o.get("count"), o.get("money"), o.get("state"), o.get("paytype").getAsString()));
            // A failed Alipay payment stays on this screen and starts nothing.
            assertEquals(null, nextStarted());
        } finally {
            // The order is removed by identity, so other rows with equal content stay.
            server.store.remove("orders", x -> x == o);
        }
    }

    @Test
    public void buyingATierWithWeChatFailsUntilATestMarksTheOrderPaid() {
        final BuyActivity a = buy(1, "Leadership Basics");
        // A tier-priced course shows the tier row and hides the money row.
        waitUntil(() -> a.findViewById(R.id.buy_linear_num).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.linear_money).getVisibility());
        // The tier popup refuses to open before a company is chosen.
        tap(a, R.id.buy_linear_num, "请选择所属企业");
        chooseCompanyAndPay(a, R.id.linear_wx);
        assertEquals("微信支付", text(a, R.id.buy_pay_tv));
        // Buying before a tier is chosen asks for the company size.
        tap(a, R.id.img_buy, "请选择公司规模");
        click(a, R.id.buy_linear_num);
        pick("11");
        // Tier 11 is already bought, so choosing it is refused.
        waitForToast("此档位课程已购买");
        click(a, R.id.buy_linear_num);
        pick("12");
        // Tier 12 shows its size and price; the ￥499 becomes 49900 in the order.
        assertEquals("200人,￥499", text(a, R.id.buy_tv_set));
        // the chosen tier, now first, drawn in the row view of the bought one as the list recycles it
        click(a, R.id.buy_linear_num);
        ListView tiers = (ListView) popup().findViewById(R.id.mylist);
        View chosen = tiers.getAdapter().getView(0, tiers.getAdapter().getView(1, null, tiers), tiers);
        // The reused view must show the chosen mark and be enabled again.
        assertEquals("✓", text(chosen, R.id.shop_tv2));
        assertTrue(chosen.findViewById(R.id.relative_line).isEnabled());
        pick("12");
        tap(a, R.id.img_buy, "支付失败");   // no WeChat app here
        JsonObject o = lastOrder();
        try {
            // isupgrade is 1 and state 0 for this unpaid tier order.
            assertEquals("{1,3,12,49900,1,0,wechat}", String.format("{%s,%s,%s,%s,%s,%s,%s}", o.get("productid"), o.get("cuid"),
                    o.get("stairid"), o.get("money"), o.get("isupgrade"), o.get("state"), o.get("paytype").getAsString()));
            Intent failed = checkAfterWeChat(a);
            // While the order's state is 0, the check reports failure and the result screen shows
            // the error layout.
            assertFalse(failed.getBooleanExtra("payresuit", true));
            PayResultActivity r = start(PayResultActivity.class, failed);
            assertEquals(View.VISIBLE, r.findViewById(R.id.linearLayou_error).getVisibility());
            assertEquals(View.GONE, r.findViewById(R.id.linearLayou_success).getVisibility());
            // Setting state 1 on the order makes the next check report success with type 1.
            o.addProperty("state", 1);
            Intent paid = checkAfterWeChat(a);
            assertTrue(paid.getBooleanExtra("payresuit", false));
            assertEquals(1, paid.getIntExtra("type", 0));
            r = start(PayResultActivity.class, paid);
            assertEquals(View.VISIBLE, r.findViewById(R.id.linearLayou_success).getVisibility());
        } finally {
            server.store.remove("orders", x -> x == o);
        }
    }
    @Test
    public void offlineCourseIsSharedAndASessionBoughtWithAlipayStaysUnpaid() {
        // The same sign-in as the other flows, before the offline course is opened.
        ShopTest.asAdmin(null);
        Application app = RuntimeEnvironment.getApplication();
        // a share app that takes text
        ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wx);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            send.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wx, send);
        XianxiaKechenActivity d;
        // Holding the store's lock keeps the server's answer waiting until the block ends, so this
        // first share tap comes too early.
        synchronized (server.store) {   // share tapped before the details arrive: nothing to share yet
            d = start(XianxiaKechenActivity.class, new Intent(app, XianxiaKechenActivity.class)
                    .putExtra("url", server.url() + "/media/img/topic3").putExtra("id", 3).putExtra("type", 2).putExtra("title", "Sales Workshop"));
            click(d, R.id.img_right);
        }
        // Polls until the latest dialog is closed before tapping share again.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(d, R.id.img_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.linelayout_pop_share_weixin).performClick();
        // The share is addressed to the registered package and its text begins with the title, a
        // newline and the HTML description.
        Intent shared = nextStarted();
        assertEquals("com.tencent.mm", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Sales Workshop\n<p>Hands-on sales training.</p>"));
        click(d, R.id.xianxia_img_buy);
        Intent two = nextStarted();
        // The 299.00 price is passed on in cents as 29900.
        assertEquals(29900, two.getIntExtra("price", 0));
        final XianxiakechengBuytwo b = start(XianxiakechengBuytwo.class, two);
        final ListView sessions = (ListView) b.findViewById(R.id.my_recyc);
        waitUntil(() -> sessions.getAdapter().getCount() == 2);
        View row = sessions.getAdapter().getView(1, null, sessions);
        assertEquals("Beijing, May", text(row, R.id.tv_title1));
        // Buying before a session is chosen is refused.
        tap(b, R.id.xianxia_img_buy, "请选择场次");
        sessions.performItemClick(row, 1, 1);
        click(b, R.id.xianxia_img_buy);
        Intent three = nextStarted();
        // The session in row 1 has round id 32.
        assertEquals(32, three.getIntExtra("Roundid", 0));
        XianxiaBuythree c = start(XianxiaBuythree.class, three);
        assertEquals("Sales Workshop", text(c, R.id.kecheng_title));
        assertEquals("Beijing, May", text(c, R.id.tv_changci));
        assertEquals("299.00", text(c, R.id.tv_money));
        click(c, R.id.tv_add);
        // Two places: 2 × 299.00 = 598.00, stored as 59800.
        assertEquals("598.00", text(c, R.id.tv_money));
        tap(c, R.id.xianxia_img_buy, "请选择企业");
        chooseCompanyAndPay(c, R.id.linear_zfb);
        tap(c, R.id.xianxia_img_buy, "支付失败");
        JsonObject o = lastOrder();
        try {
            // isonline is 0 for the offline course, with the session's round id and a count of 2.
            assertEquals("{3,3,0,32,2,59800,0}", String.format("{%s,%s,%s,%s,%s,%s,%s}", o.get("productid"), o.get("cuid"),
                    o.get("isonline"), o.get("roundid"), o.get("count"), o.get("money"), o.get("state")));
        } finally {
            server.store.remove("orders", x -> x == o);
        }
    }
}
