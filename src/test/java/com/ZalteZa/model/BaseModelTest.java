/*
 * Tests the models' request handling against a local HTTP server started fresh for each test. The
 * app is pointed at it through a system property, with a fixed uid and sid in the session. The
 * server's handler records the request path and decoded body in received and answers with reply.
 * Each test starts a request on a real model, then waitFor runs the main looper until the model
 * stops sending. After that it checks what the server got, what the listeners heard, and the
 * dialog and toast state.
 */
package com.ZalteZa.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.model.ActivityModel;
import com.braneza.gaibianjia.model.BalanceIncomeModel;
import com.braneza.gaibianjia.protocol.ActivityListApi;
import com.braneza.gaibianjia.protocol.BalanceInfoApi;
import com.external.androidquery.callback.AjaxStatus;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Scanner;

/** The models' request rules through real models: success, server error, no reply, mock environment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseModelTest {

	private HttpServer server;
	/**
	 * Set by each test before the request; the handler answers with it verbatim.
	 */
	private volatile String reply;
	/**
	 * Stays null until the server is actually hit, which the mock test relies on.
	 */
	private volatile String received;
	/**
	 * The URL and body string passed to the BusinessResponse listener; null if it was never
	 * called.
	 */
	private volatile String[] heard;
	/**
	 * The api passed to HttpApiResponse; null if it was never called.
	 */
	private HttpApi answered;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port, read back into the server property below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				// Stored as the path, a space, then the URL-decoded form body, for example the
				// list URI followed by json={"city":"12",...}.
				received = ex.getRequestURI().getPath() + " " + URLDecoder.decode(new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next(), "UTF-8");
				byte[] b = reply.getBytes("UTF-8");
				ex.sendResponseHeaders(200, b.length);
				OutputStream out = ex.getResponseBody();
				out.write(b);
				out.close();
			}
		});
		server.start();
		System.setProperty("gaibianjia.server", "http://127.0.0.1:" + server.getAddress().getPort());
		// Fixed session values, so requests carry a known uid and sid.
		SESSION.getInstance().uid = "7";
		SESSION.getInstance().sid = "s7";
	}

	@After
	public void tearDown() {
		server.stop(0);
		System.clearProperty("gaibianjia.server");
		// Both properties are cleared, so a mock environment set by one test does not carry into
		// the next.
		System.clearProperty("gaibianjia.env");
	}

	private ActivityModel listening(ActivityModel model) {
		model.addResponseListener(new BusinessResponse() {
			public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
				// String.valueOf turns a null body into "null", which the no-server test checks.
				heard = new String[] { url, String.valueOf(jo) };
			}
		});
		return model;
	}

	private HttpApiResponse answer = new HttpApiResponse() {
		public void OnHttpResponse(HttpApi api) {
			answered = api;
		}
	};

	/**
	 * Polls up to 500 times, about 5 seconds, running the main looper each round so posted
	 * callbacks are delivered, and fails if the request is still marked as sending.
	 */
	private void waitFor(BaseModel model, String apiURI) throws Exception {
		for (int i = 0; i < 500 && model.isSendingMessage(apiURI); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertFalse(model.isSendingMessage(apiURI));
	}

	@Test
	public void successReachesListenerAndClosesProgress() throws Exception {
		reply = "{\"succeed\":1,\"activitys\":[{},{}],\"paged\":{\"more\":1}}";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityModel model = listening(new ActivityModel(activity));
		model.getList("12");
		assertTrue(model.isSendingMessage(ActivityListApi.apiURI));
		// Built on an activity, the model shows a progress dialog while sending, and the dialog is
		// closed after the reply.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(model, ActivityListApi.apiURI);

		assertTrue(received, received.startsWith(ActivityListApi.apiURI + " json={"));
		assertEquals("12", new JSONObject(received.substring(received.indexOf('{'))).getString("city"));
		assertTrue(heard[0].endsWith(ActivityListApi.apiURI));
		assertEquals(2, model.activities.size());
		assertEquals(1, model.more);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void serverErrorShowsItsTextOnly() throws Exception {
		reply = "{\"succeed\":0,\"error_code\":1,\"error_desc\":\"城市不存在\"}";
		// Built on the application, so no progress dialog is involved.
		ActivityModel model = listening(new ActivityModel(RuntimeEnvironment.getApplication()));
		model.getList("99");
		waitFor(model, ActivityListApi.apiURI);
		// On an error reply the listener is never called; the toast shows the server's error_desc.
		assertNull(heard);
		assertEquals("城市不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noServerGivesNullBody() throws Exception {
		// The server is stopped before the request, so the connection fails and no reply arrives.
		server.stop(0);
		ActivityModel model = listening(new ActivityModel(RuntimeEnvironment.getApplication()));
		model.getList("12");
		waitFor(model, ActivityListApi.apiURI);
		assertEquals("null", heard[1]);

		BalanceIncomeModel balance = new BalanceIncomeModel(RuntimeEnvironment.getApplication());
		balance.firstPage(answer);
		waitFor(balance, BalanceInfoApi.apiURI);
		// The HttpApiResponse callback is not called when the network fails; only a toast is
		// shown.
		assertNull(answered);
		assertEquals("网络错误!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mockEnvironmentAnswersFromMockServer() throws Exception {
		// In the mock environment nothing reaches the local server, yet the model still fills 10
		// records.
		System.setProperty("gaibianjia.env", String.valueOf(BeeQuery.ENVIROMENT_MOCK));
		BalanceIncomeModel balance = new BalanceIncomeModel(RuntimeEnvironment.getApplication());
		balance.firstPage(answer);
		waitFor(balance, BalanceInfoApi.apiURI);
		assertNull(received);
		assertTrue(answered != null);
		assertEquals(10, balance.records.size());
		assertEquals("+500", balance.records.get(0).amount);
	}
}
