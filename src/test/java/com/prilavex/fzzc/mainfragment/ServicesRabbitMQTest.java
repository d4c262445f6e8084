/*
 * Runs ServicesRabbitMQ against a real RabbitMQ broker whose host, port and credentials come from
 * system properties. If the first connection fails, a local broker is started and the connection
 * is retried. The test starts the service for user 42 and waits until it consumes from its queue.
 * It then publishes one message for user 7 and one for user 42 to the topic exchange, and expects
 * exactly one notification, spoken text and a foreground notification. close destroys the service
 * and deletes the queue so each run starts without leftover messages.
 */
package com.prilavex.fzzc.mainfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.prilavex.fzzc.R;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.List;

import shy.cn.webmanage.WebActivityMy;
import team.cn.basicsmanage.util.ToSpeechUtils;

/** A message published on the real broker for the logged-in user is spoken and notified; another user's is not. */
@RunWith(RobolectricTestRunner.class)
public class ServicesRabbitMQTest {

    /**
     * The queue name the service is expected to declare for user 42, used here to count its
     * consumers and to clear it.
     */
    private static final String QUEUE = "fzzc.app.42.#.queue";
    private Connection connection;
    private Channel channel;
    private ServiceController<ServicesRabbitMQ> service;

    @Before
    public void broker() throws Exception {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(System.getProperty("fzzc.rabbitmq.host"));
        // The port property must be set. Integer.getInteger returns null otherwise, and unboxing
        // it throws.
        factory.setPort(Integer.getInteger("fzzc.rabbitmq.port"));
        factory.setUsername(System.getProperty("fzzc.rabbitmq.user"));
        factory.setPassword(System.getProperty("fzzc.rabbitmq.password"));
        try {
            connection = factory.newConnection();
        } catch (java.io.IOException e) {
            // the broker is not up: start it as .ci/run does
            new ProcessBuilder("sh", "-c", "rabbitmq-server -detached; timeout 120 sh -c "
                    + "'until rabbitmqctl -q await_startup >/dev/null 2>&1; do sleep 2; done'").inheritIO().start().waitFor();
            connection = factory.newConnection();
        }
        channel = connection.createChannel();
        // Declares the durable topic exchange so that publishing works even before the service
        // declares it; repeating the declaration with the same arguments has no effect.
        channel.exchangeDeclare("fzzc_TOPIC_EXCHANGE", "topic", true);
        // Removes the queue left from an earlier run, so stale messages are not delivered to the
        // new service.
        channel.queueDelete(QUEUE);
    }

    @After
    public void close() throws Exception {
        // Null when setup failed before the service was built.
        if (service != null) {
            service.destroy();
        }
        channel.queueDelete(QUEUE);
        connection.close();
    }

    @Test
    public void messageForTheUserIsSpokenAndOpensItsPage() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ServicesRabbitMQ.class);
        start.putExtra("UserId", "42");
        // Start command with flags 0 and start id 1. The "UserId" extra selects whose messages the
        // service listens for.
        service = Robolectric.buildService(ServicesRabbitMQ.class, start).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 20000;
        // One 20 s deadline covers every wait in the test. A consumer on the queue shows that the
        // service has subscribed.
        while (consumers() == 0) {
            assertTrue("the service subscribes", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }

        // User 7's message goes out first, so if it were delivered, its notification would appear
        // before or alongside user 42's.
        publish("fzzc.app.7.work.queue", "别人的工单", "w-7");
        publish("fzzc.app.42.work.queue", "维修工单 #12", "w-42");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown;
        while ((shown = shadowOf(manager).getAllNotifications()).isEmpty()) {
            assertTrue("a notification is shown", System.currentTimeMillis() < end);
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // After the first notification, a further 500 ms gives a late second notification time to
        // appear before the count of exactly one is checked.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("维修工单 #12", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("请到3号站处理", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's PendingIntent is unwrapped to the intent it would start.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WebActivityMy.class.getName(), open.getComponent().getClassName());
        JSONObject data = new JSONObject(open.getStringExtra("data"));
        assertEquals("/workOrderView", data.getString("path"));
        // The message id is nested under data.query.id in the page's "data" JSON.
        assertEquals("w-42", data.getJSONObject("data").getJSONObject("query").getString("id"));
        assertEquals("您有一条新的工单,请查收。",
                shadowOf(ToSpeechUtils.getInstance().textToSpeech).getLastSpokenText());

        // while it runs, the service keeps its foreground notification (layout message11)
        while (shadowOf(service.get()).getLastForegroundNotification() == null) {
            assertTrue("the service is in the foreground", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
        assertEquals(R.layout.message11, shadowOf(service.get()).getLastForegroundNotification().contentView.getLayoutId());
    }

    /**
     * Uses a throwaway channel each time, so the test's main channel stays open whatever the check
     * does.
     */
    private int consumers() {
        try {
            Channel c = connection.createChannel();
            int count = (int) c.consumerCount(QUEUE);
            c.close();
            return count;
        } catch (Exception e) {
            return 0; // not declared yet (the failed check closed that channel)
        }
    }

    private void publish(String routingKey, String title, String id) throws Exception {
        // The message body has the shape the service reads: title, route, id, and content.message
        // as the notification text.
        JSONObject body = new JSONObject().put("businessTypeName", "工单").put("title", title)
                .put("appRoute", "/workOrderView").put("id", id)
                .put("content", new JSONObject().put("message", "请到3号站处理"));
        channel.basicPublish("fzzc_TOPIC_EXCHANGE", routingKey, null, body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
