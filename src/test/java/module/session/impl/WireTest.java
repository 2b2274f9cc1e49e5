/*
 * Checks SessionManager's encrypted envelope in both directions, and its connection failures,
 * under Robolectric. The cipher helper rebuilds the AES/CBC/PKCS5 cipher from a hashed key. The
 * first test uses it to split the decoded output of SessionManager.encrypt into a 16-byte IV, the
 * five-byte marker and the ciphertext, then decrypts that ciphertext. The second test builds an
 * envelope by hand and reads it back through getObjectFromBuffer into a RestObjectRequest. The
 * last test calls connectRESTAPIGson on a port with no listener, then again with shadowed
 * connectivity that has no usable network.
 */
package module.session.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigInteger;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import module.session.objects.RestObjectRequest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wire envelope: MIME base64 of IV + "MOBII" + AES/CBC/PKCS5 text, both ways. */
@RunWith(RobolectricTestRunner.class)
public class WireTest {

    private static final byte[] MOBII = "MOBII".getBytes(StandardCharsets.US_ASCII);

    /**
     * Builds the cipher that both directions share: mode picks encrypt or decrypt, and iv must be
     * 16 bytes, the AES block size.
     */
    private static Cipher cipher(int mode, byte[] iv) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest("YOUR_SECRET_KEY".getBytes(StandardCharsets.US_ASCII));
        // Signum 1 reads the digest as unsigned, and %032x zero-pads it, so a digest whose first
        // byte is 0x0a still gives 32 hex digits rather than 31.
        String key = String.format("%032x", new BigInteger(1, md5));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key is the 32 ASCII bytes of that hex text, not the 16 raw digest bytes, so it is a
        // 256-bit AES key.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    @Test
    public void encryptGivesIvMarkerAndCiphertext() throws Exception {
        String query = "user=u%40x&token=abc&lat=1.5";
        // The MIME decoder skips line separators, so this check holds whether or not encrypt wraps
        // its base64.
        byte[] all = java.util.Base64.getMimeDecoder().decode(SessionManager.encrypt(query));

        // Layout: bytes 0 to 15 are the IV, 16 to 20 the marker, and the ciphertext starts at byte
        // 21.
        assertArrayEquals(MOBII, Arrays.copyOfRange(all, 16, 21));
        byte[] plain = cipher(Cipher.DECRYPT_MODE, Arrays.copyOfRange(all, 0, 16)).doFinal(Arrays.copyOfRange(all, 21, all.length));
        assertEquals(query, new String(plain, StandardCharsets.UTF_8));
    }

    @Test
    public void aReplyEnvelopeReadsIntoTheReplyFields() throws Exception {
        // The non-ASCII letter in errorMessage checks that both sides encode and decode as UTF-8.
        String json = "{\"requestFromServer\":true,\"error\":7,\"errorMessage\":\"daily limit reached for Zoë\"}";
        byte[] iv = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(iv);
        out.write(MOBII);
        out.write(cipher(Cipher.ENCRYPT_MODE, iv).doFinal(json.getBytes(StandardCharsets.UTF_8)));
        // Android's DEFAULT flag wraps base64 at 76 characters, and the next assertion confirms
        // that this envelope spans several lines, so the reader has to join them before decoding.
        String envelope = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        assertTrue(envelope.trim().contains("\n"));

        RestObjectRequest reply = SessionManager.getObjectFromBuffer(
                new BufferedReader(new StringReader(envelope)), RestObjectRequest.class.getName());

        assertTrue(reply.requestFromServer);
        assertEquals(7, reply.error);
        assertEquals("daily limit reached for Zoë", reply.errorMessage);
    }

    @Test
    public void aClosedPortOrNoNetworkThrows() throws Exception {
        // Port 0 asks for a free port; closing the socket leaves nothing listening there, so the
        // connection is refused.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        IOException e = assertThrows(IOException.class, () -> SessionManager.connectRESTAPIGson(
                RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + port + "/wallet",
                Collections.emptyList(), RestObjectRequest.class.getName()));
        // A ConnectException shows that this call got as far as opening a socket, which the second
        // case never does.
        assertTrue(e instanceof ConnectException);

        // a device without a mobile radio and with wifi off stops before sending
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        e = assertThrows(IOException.class, () -> SessionManager.connectRESTAPIGson(
                RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + port + "/wallet",
                Collections.emptyList(), RestObjectRequest.class.getName()));
        // The message, not the exception type, tells this failure apart from the closed-port one
        // above.
        assertEquals("No Internet Connection", e.getMessage());
    }
}
