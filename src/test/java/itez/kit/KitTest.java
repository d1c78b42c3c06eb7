/*
 * JUnit tests for the smaller helpers: logging, EAssert, JSON, the serializer, the Guice binding,
 * mail credentials and the local server. capture swaps System.out or System.err for an in-memory
 * stream while a job runs, so a test can check printed text. The logging test passes only if the
 * logging backend writes info messages to standard error.
 */
package itez.kit;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSONObject;

import itez.kit.exception.EAssert;
import itez.kit.exception.ErrException;
import itez.kit.guice.ModuleBinding;
import itez.kit.guice.service.Person;
import itez.kit.guice.service.impl.Student;
import itez.kit.json.EJsonFactory;
import itez.kit.mall.MailIden;
import itez.kit.serializer.ESerializerKit;
import itez.kit.server.LocalServerFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;
import java.util.Properties;
import java.util.Scanner;

import javax.mail.PasswordAuthentication;
import javax.mail.Session;

import org.junit.Test;

public class KitTest {

	/** 捕获标准输出或错误输出 */
	static String capture(boolean err, Runnable job) {
		// The old stream is restored in finally, so a failing job does not leave output redirected
		// for later tests; autoflush makes sure every write reaches the buffer before it is read.
		PrintStream old = err ? System.err : System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		if (err) System.setErr(new PrintStream(buf, true)); else System.setOut(new PrintStream(buf, true));
		try {
			job.run();
		} finally {
			if (err) System.setErr(old); else System.setOut(old);
		}
		return buf.toString();
	}

	@Test
	public void logFormatsArguments() {
		String out = capture(true, () -> ELog.log(KitTest.class).info("方案：{}，端口：{}", "ehcache", 6379));
		assertTrue(out, out.contains("方案：ehcache，端口：6379"));
	}

	@Test
	public void assertThrowsWithMessage() {
		EAssert.assertNotNull("x", "不会失败");
		EAssert.assertTrue(true, "不会失败");
		try {
			EAssert.assertFalse(true, "条件不应成立");
			fail();
		} catch (ErrException e) {
			assertEquals("条件不应成立", e.getMessage());
		}
	}

	@Test
	public void json() {
		JSONObject obj = new JSONObject(true);
		obj.put("name", "alice");
		obj.put("age", 20);
		// JSONObject(true) keeps insertion order, so the expected string can fix "name" before
		// "age".
		assertEquals("{\"name\":\"alice\",\"age\":20}", EJsonFactory.me.getJson().toJson(obj));
		assertEquals("{\"name\":\"alice\"}", EJsonFactory.me.getJson().toJsonFilter(obj, "name"));
		assertEquals(20, (int) EJsonFactory.me.getJson().parse("{\"age\":20}", JSONObject.class).getInteger("age"));
	}

	@Test
	public void serializeRoundTrip() {
		// List.equals compares element by element, so the deserialized list may be any List type.
		Object back = ESerializerKit.deserialize(ESerializerKit.serialize(Arrays.asList("a", 1)));
		assertEquals(Arrays.asList("a", 1), back);
	}

	@Test
	public void guiceInterceptsStudent() {
		String out = capture(false, () -> {
			Person p = ModuleBinding.me.getInstance(Person.class);
			assertTrue(p instanceof Student);
			p.say("alice");
			assertEquals("alice", p.getName());
		});
		// Expects the student's greeting and both method names, which is what MyMethodInterceptor
		// prints around each intercepted call.
		assertTrue(out, out.contains("我的名字是：alice") && out.contains("say") && out.contains("getName"));
	}

	@Test
	public void mailIdenGivesCredentials() {
		Session session = Session.getInstance(new Properties(), new MailIden("sender", "secret"));
		// The Session hands the request to the MailIden authenticator, which must return the name
		// and password it was built with.
		PasswordAuthentication auth = session.requestPasswordAuthentication(null, 465, "smtp", null, null);
		assertEquals("sender", auth.getUserName());
		assertEquals("secret", auth.getPassword());
	}

	@Test
	public void localServerServesIndex() throws Exception {
		int port;
		// Borrows a free port from the system and releases it before the server binds it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// A daemon thread keeps a blocking start from holding up the test or the JVM's exit.
		Thread t = new Thread(() -> LocalServerFactory.me.start("src/main/webapp", port, "/", 0));
		t.setDaemon(true);
		t.start();
		// Polls up to 100 times at 100 ms (about 10 s); a refused connection raises IOException
		// and the loop tries again.
		for (int i = 0; i < 100; i++) {
			try (InputStream in = new URL("http://127.0.0.1:" + port + "/index.html").openStream()) {
				// The \A delimiter makes next() return the whole response body.
				assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<html"));
				return;
			} catch (java.io.IOException e) {
				Thread.sleep(100);
			}
		}
		fail("服务未启动");
	}
}
