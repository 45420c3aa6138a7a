package melvirio.com.zrp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.igexin.sdk.PushManager;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import melvirio.com.zrp.model.User;
import melvirio.com.zrp.service.UserService;
import standin.server.Person;
import standin.server.StandInServer;

/** Base of the app's tests: the stand-in app server on this machine, reached through the proxy settings (https with its certificate trusted). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
            // the push service: a stored message reaches its receiver's alias as a transmission and a notification
            server.pushListener = uid -> {
                PushManager.getInstance().transmit(String.valueOf(uid));
                PushManager.getInstance().pushNotification(String.valueOf(uid));
            };
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.httpsPort()));
        System.setProperty("javax.net.ssl.trustStore", StandInServer.certificates());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
    }

    /** A new user of the stand-in server, logged in on this device as a login reply stores it. */
    protected static Person signIn(String nickname, int sex) {
        return signIn(server.addUser(null, nickname, sex, 24));
    }

    /** Logs the stand-in server's user in on this device (a new session). */
    protected static Person signIn(Person p) {
        String token = server.login(p);
        User user = new User();
        user.setId(p.id);
        user.setNickname(p.nickname);
        user.setSex(p.sex);
        UserService.updateUser(user, token);
        UserService.updateToken(token);
        return p;
    }

    /** A camera-sized photo: a JPEG of noise, well over Luban's 100 KB. */
    protected static File photo(File file, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(width);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
