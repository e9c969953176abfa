package plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvivan.busi.client.R;
import com.lorvivan.busi.client.TestSupport;
import com.lorvivan.busi.client.application.GlobalVars;
import com.lorvivan.busi.client.ui.main.SettingsActivity;
import com.lorvivan.busi.client.ui.sqlite.NewsDao;
import com.lorvivan.busi.client.ui.web.SimpleWebActivity;
import com.lorvivan.busi.client.user.CurrentUserManager;

import cordova.UrlDictMapping;

import org.apache.cordova.AndroidWebView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebPluginsTest {
	private SimpleWebActivity activity;
	private int calls;

	@Before
	public void setUp() {
		activity = open(UrlDictMapping.getLocalHtml("news"));
	}

	private static SimpleWebActivity open(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleWebActivity.class).putExtra("url", url);
		return Robolectric.buildActivity(SimpleWebActivity.class, intent).setup().get();
	}

	private String exec(SimpleWebActivity page, String service, String action, String args) {
		calls++;
		((AndroidWebView.JsInterface) shadowOf(page.getWebView()).getJavascriptInterface("cordovaNative"))
				.exec(service, action, "cb" + calls, args);
		return answer(page, calls);
	}

	private String exec(String service, String action, String args) {
		return exec(activity, service, action, args);
	}

	/** What the page got back for that call, or null while it has no answer. */
	private String answer(SimpleWebActivity page, int call) {
		String prefix = "cordova.callbackFromNative('cb" + call + "',true,";
		String js = shadowOf(page.getWebView()).getLastEvaluatedJavascript();
		return js != null && js.startsWith(prefix) ? js.substring(prefix.length(), js.length() - 1) : null;
	}

	@Test
	public void appPluginAnswersUserAndServer() throws Exception {
		TestSupport.signIn();
		JSONObject user = new JSONObject(exec("AppPlugin", "getCurrentUserInfo", "[]"));
		assertEquals("store01", user.getString("userId"));
		assertEquals(JSONObject.quote(GlobalVars.getAppServerUrl()), exec("AppPlugin", "getServerUrl", "[]"));
	}

	@Test
	public void showWebActivityOpensAbsoluteOrRelativeUrls() {
		exec("AppPlugin", "getServerUrl", "[]");
		assertEquals("null", exec("AppPlugin", "showWebActivity", "[1,\"detail.html?id=7\",true]"));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SimpleWebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("file:///android_asset/www/news/detail.html?id=7", next.getStringExtra("url"));
		assertTrue(next.getBooleanExtra("show_loading_on_start", false));

		assertEquals("null", exec("AppPlugin", "showWebActivity", "[0,\"http://127.0.0.1:8080/a.html\"]"));
		assertEquals("http://127.0.0.1:8080/a.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void pageOpenedForResultReturnsItsCodeAndDataToTheOpener() throws Exception {
		assertNull(exec("AppPlugin", "showWebActivityForResult", "[0,\"" + UrlDictMapping.getLocalHtml("sale") + "\"]"));
		int call = calls;
		Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
		SimpleWebActivity child = open(opened.getStringExtra("url"));
		assertEquals("null", exec(child, "AppPlugin", "closeActivityAndReturnData", "[2,\"saved\"]"));
		assertTrue(child.isFinishing());
		shadowOf(activity).receiveResult(opened, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		JSONObject result = new JSONObject(answer(activity, call));
		assertEquals(2, result.getInt("resultCode"));
		assertEquals("saved", result.getString("data"));

		exec("AppPlugin", "showWebActivityForResult", "[0,\"" + UrlDictMapping.getLocalHtml("sale") + "\"]");
		call = calls;
		opened = shadowOf(activity).getNextStartedActivityForResult().intent;
		child = open(opened.getStringExtra("url"));
		assertEquals("null", exec(child, "AppPlugin", "closeActivity", "[]"));
		assertTrue(child.isFinishing());
		shadowOf(activity).receiveResult(opened, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		assertEquals(Activity.RESULT_CANCELED, new JSONObject(answer(activity, call)).getInt("resultCode"));
	}

	@Test
	public void backRunsThePagesHandlerInsteadOfClosing() {
		assertEquals("null", exec("AppPlugin", "setBackButtonHandler", "[\"goBack\"]"));
		activity.onBackPressed();
		assertEquals("javascript:goBack();", shadowOf(activity.getWebView()).getLastLoadedUrl());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void delSqliteByIdDeletesTheNews() {
		NewsDao dao = new NewsDao(activity);
		dao.add("n1");
		dao.add("n2");
		assertEquals("null", exec("AppPlugin", "delSqliteById", "[\"n1\"]"));
		assertEquals(1, dao.num());
		assertFalse(dao.find("n1"));
	}

	@Test
	public void showNativeActivityOpensTheMappedScreenWithExtras() {
		assertEquals("null", exec("AppPlugin", "showNativeActivity", "[\"settings\",{\"from\":\"web\"}]"));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("web", next.getStringExtra("from"));
	}

	@Test
	public void navButtonSetsTheHeader() {
		assertEquals("null", exec("NavButton", "addSingleNavButton", "[{\"text\":\"保存\",\"onclick\":\"save()\"}]"));
		TextView more = (TextView) activity.findViewById(R.id.btn_more);
		assertEquals("保存", more.getText().toString());
		more.performClick();
		assertEquals("javascript:save()", shadowOf(activity.getWebView()).getLastLoadedUrl());

		assertEquals("null", exec("NavButton", "setNavTitleText", "[\"我的店铺\"]"));
		assertEquals("我的店铺", ((TextView) activity.findViewById(R.id.header_text)).getText().toString());
	}

	@Test
	public void currentUserSaveKeepsNameAndAvator() {
		TestSupport.signIn();
		assertEquals("null", exec("CurrentUserManagerPlugin", "save", "[{\"name\":\"新店名\",\"avator\":\"avatar09\"}]"));
		assertEquals("新店名", CurrentUserManager.getCurrentUser().getName());
		assertEquals("avatar09", CurrentUserManager.getCurrentUser().getAvator());
	}

	@Test
	public void dialogPluginShowsAndHidesTheLoadingDialog() {
		assertEquals("null", exec("DialogPlugin", "showLoading", "[\"请稍候\"]"));
		Dialog loading = activity.getLoadingDialog();
		assertTrue(loading.isShowing());
		assertEquals("请稍候", ((TextView) loading.findViewById(R.id.txt_msg)).getText().toString());
		assertEquals("null", exec("DialogPlugin", "hideLoading", "[]"));
		assertFalse(loading.isShowing());
	}

	@Test
	public void optionsDialogSendsTheChosenOption() throws Exception {
		assertNull(exec("OptionsDialogPlugin", "show", "[\"性别\",{\"m\":\"男\",\"f\":\"女\"}]"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup list = (ViewGroup) dialog.findViewById(R.id.list);
		assertEquals(2, list.getChildCount());
		assertEquals("男", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());
		list.getChildAt(1).performClick();
		JSONObject chosen = new JSONObject(answer(activity, calls));
		assertEquals("女", chosen.getString("text"));
		assertEquals("f", chosen.getString("value"));
		assertFalse(dialog.isShowing());
	}
}
