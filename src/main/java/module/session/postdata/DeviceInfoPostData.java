/*
 * Holds the client device's descriptive values and turns them into request parameters. getPostData
 * encodes the whole object with Gson and returns it as one name-value pair, whose name comes from
 * UserLogoutPostData.decrypt.
 */
package module.session.postdata;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DeviceInfoPostData extends AbstractPostData {
    public String device;

    public String platform;

    public String os;

    public String serial;

    public String carrier;

    public String imei;

    public String macAddress;

    public String latit;

    public String longit;

    public
    String locale;

    /**
     * Leaves every field null, and Gson omits null fields by default, so a field left unset is
     * absent from the JSON.
     */
    public DeviceInfoPostData() {

    }

    public DeviceInfoPostData(String device,
                              String platform,
                              String os,
                              String serial,
                              String carrier,
                              String imei,
                              String macAddress,
                              String latit,
                              String longit,
                              String locale) {
        this.device = device;
        this.platform = platform;
        this.os = os;
        this.serial = serial;
        this.carrier = carrier;
        this.imei = imei;
        this.macAddress = macAddress;
        this.latit = latit;
        this.longit = longit;
        this.locale = locale;
    }

    @Override
    public List<NameValuePair> getPostData() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();

        // The whole object is sent as a single JSON-encoded value
        Gson gson = new Gson();
        // Gson reads every non-static, non-transient field of the runtime class, inherited ones
        // included, so adding a field here or in a subclass changes the JSON sent under this
        // single key.
        pairs.add(new BasicNameValuePair(UserLogoutPostData.decrypt(""), gson.toJson(this)));

        return pairs;
    }
}
