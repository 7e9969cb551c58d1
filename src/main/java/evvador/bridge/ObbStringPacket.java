/*
 * A gp subclass whose a_8 bytes come from a fg_2.b_2 request filled with ba_2.a().a_9(). The
 * constructor passes only chid and str to the superclass.
 */
package evvador.bridge;

import com.xiaomi.push.fg_2;
import com.xiaomi.push.gp;
import com.xiaomi.push.gs;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.ba_2;

import java.util.Map;

public class ObbStringPacket extends gp {
    public ObbStringPacket(XMPushService service, Map map, int chid, String str, gs handler) {
        super(null, chid, str, null);
    }

    @Override
    public byte[] a_8() {
        // Any exception while filling or serializing the request makes this return null, after the
        // error text is passed to b_2.a_6.
        try {
            fg_2.b_2 request = new fg_2.b_2();
            request.a(ba_2.a().a_9());
            return request.a_7();
        } catch(Exception e) {
            com.xiaomi.channel.commonutils.logger.b_2.a_6("getOBBString err: " + e.toString());
            return null;
        }
    }
}
